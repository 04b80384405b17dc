package net.dravator.temp.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.ShowLinkedModel;

/** Blocking requests to the news server and the reading of its answers {status, msg, data}. */
public class HttpRequestHelper {
	private static final Gson gson = new Gson();

	public static boolean success(int status) {
		// Only status 2002 counts as success; SayingFragment checks the same number itself.
		return status == 2002;
	}

	/** POSTs every entry but "action" to appConfing[0] + action; the answer's body or null. */
	public static String request(Map<String, ?> params) {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// action names the endpoint and is not sent as a field. Null values are dropped, and the
		// rest go as toString, e.g. a Double latitude as "30.5".
		for (Map.Entry<String, ?> e : params.entrySet())
			if (!"action".equals(e.getKey()) && e.getValue() != null)
				nvps.add(new BasicNameValuePair(e.getKey(), e.getValue().toString()));
		// Without an action entry, the text "null" is appended to the base URL.
		return HttpPostHeader.getInstance().doPost(nvps, TempHttpParams.appConfing[0] + params.get("action"));
	}

	/** The data array of a success answer, else null. */
	public static <T> ArrayList<T> getList(String json, Class<T> cls) {
		// A null answer, bad JSON, a missing status or a type mismatch all end in null, never an
		// exception.
		try {
			JsonElement data = data(json);
			// A failure answer gives JsonNull, which is neither array nor object. A missing "data"
			// throws here and is caught.
			return data.isJsonArray()
					? gson.<ArrayList<T>> fromJson(data, TypeToken.getParameterized(ArrayList.class, cls).getType())
					: null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The data object of a success answer, else null. */
	public static <T> T getData(String json, Class<T> cls) {
		try {
			JsonElement data = data(json);
			return data.isJsonObject() ? gson.fromJson(data, cls) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The "data" of a success answer, else JsonNull; throws on a null or malformed answer. */
	private static JsonElement data(String json) {
		// JsonParser throws on a null or non-object answer; both callers catch it.
		JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
		// A missing status makes get return null, so getAsInt throws.
		return success(answer.get("status").getAsInt()) ? answer.get("data") : JsonNull.INSTANCE;
	}

	public static List<ShowLinkedModel> getShowLinkedModelList(HashMap<String, Object> params) {
		return getList(request(params), ShowLinkedModel.class);
	}

	public static InitEntity getInitInfo(String appId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetInitInfo");
		params.put("appId", appId);
		return getData(request(params), InitEntity.class);
	}
}
