/*
 * Both public methods build the parameter-type array that getMethod needs and pass it to call.
 * call looks up a public static method by class and method name and invokes it with no receiver.
 */
package net.dravator.temp.common;

import android.content.Context;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;

/** Calls the router's static skip methods by name, so views need not depend on it. */
public class Reflection {
	public static Object callSkipToDetail(String className, String methodName, Context context, NewsModel model) {
		return call(className, methodName, new Class<?>[] { Context.class, NewsModel.class }, context, model);
	}

	public static Object callSkipToTemplate(String className, String methodName, Context context,
			ShowLinkedModel model, int jumpType) {
		// int.class, not Integer.class, so the target must declare a primitive int parameter;
		// invoke unboxes jumpType for it.
		return call(className, methodName, new Class<?>[] { Context.class, ShowLinkedModel.class, int.class },
				context, model, jumpType);
	}

	private static Object call(String className, String methodName, Class<?>[] types, Object... args) {
		try {
			return Class.forName(className).getMethod(methodName, types).invoke(null, args);
		} catch (Exception e) {
			// Any failure, whether in the lookup, in access or thrown by the target, is rethrown
			// as an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
