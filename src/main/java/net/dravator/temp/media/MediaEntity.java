package net.dravator.temp.media;

/** A picked or taken media file: its path and type ("image"). */
public class MediaEntity {
	private String path;
	/**
	 * The type starts as "image" and has no setter, so it never changes.
	 */
	private String type = "image";

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getType() { return type; }
}
