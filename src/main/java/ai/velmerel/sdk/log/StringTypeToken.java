/*
 * Gson type token that captures String as its generic type.
 */
package ai.velmerel.sdk.log;

import com.google.gson.reflect.TypeToken;

class StringTypeToken extends TypeToken<String> {
}
