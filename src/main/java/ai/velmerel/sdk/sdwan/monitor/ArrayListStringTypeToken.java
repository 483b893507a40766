/*
 * Gson TypeToken subclass naming ArrayList<String>, passed to the relay-address GET request.
 */
package ai.velmerel.sdk.sdwan.monitor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ArrayListStringTypeToken extends TypeToken<ArrayList<String>> {
    public ArrayListStringTypeToken() {}
}
