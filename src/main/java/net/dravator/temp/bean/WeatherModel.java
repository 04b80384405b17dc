package net.dravator.temp.bean;

/** The weather of the app's city. */
public class WeatherModel {
	private String weather;
	/**
	 * Kept as a String, shown as received.
	 */
	private String temp;

	public String getWeather() { return weather; }
	public String getTemp() { return temp; }
}
