/*
 * Converts method arguments to and from IPCParameter pairs, each holding a runtime class and a
 * string payload, using one shared Gson. Serialising records each argument's class and encodes it
 * as JSON, except android.util.Size, which is written with toString. Deserialising reverses this:
 * Size is parsed back, enums are matched by constant name, and everything else goes through Gson
 * into the recorded type. A failing element is printed and leaves its slot null, so the output
 * keeps the input's length.
 */
package ai.velmerel.sdk.debug.utils;

import ai.velmerel.sdk.debug.IPCParameter;

import android.util.Size;

import com.google.gson.Gson;

public class ParamsConvert {
    public static Gson mGson = new Gson();

    public static IPCParameter[] serializationParams(Object[] args) {
        IPCParameter[] parameters = null;
        if (args == null) {
            // Null input yields an empty array, never null.
            parameters = new IPCParameter[0];
        } else {
            parameters = new IPCParameter[args.length];
            for (int i = 0; i < args.length; i++) {
                Object argOne = args[i];
                // A null argument is recorded as Object.class with Gson's "null". A Size of 640 by
                // 480 becomes "640x480", which Size.parseSize accepts on the way back.
                parameters[i] = new IPCParameter(argOne == null ? Object.class : argOne.getClass(),
                        argOne instanceof Size ? argOne.toString() : mGson.toJson(argOne));
            }
        }
        return parameters;
    }

    public static Object[] unSerializationParams(IPCParameter[] parameters) {
        Object[] args = null;
        if (parameters == null || parameters.length == 0) {
            args = new Object[0];
        } else {
            args = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                IPCParameter parameter = parameters[i];
                try {
                    // getEnumConstants returns null for non-enum classes, which sends them down
                    // the plain path below.
                    Object[] enumConstants = parameter.getType().getEnumConstants();
                    if(parameter.getType() == null){

                    }else if (enumConstants == null || enumConstants.length == 0) {
                        if(parameter.getType().equals(Size.class)){
                            args[i] = Size.parseSize(parameter.getValue());
                        }else{
                            args[i] = mGson.fromJson(parameter.getValue(), parameter.getType());
                        }
                    } else {
                        // Enum values are matched by name, ignoring case
                        Object value = null;
                        Class<?> clazz = parameter.getType();
                        // Decodes the JSON string payload back to plain text before comparing.
                        String str = mGson.fromJson(parameter.getValue(), String.class);
                        try {
                            Object[] constants = clazz.getEnumConstants();
                            int count = constants.length;

                            for(int j = 0; j < count; ++j) {
                                Object constant = constants[j];
                                // The first constant whose toString matches wins. With no match,
                                // the slot stays null.
                                if (constant.toString().equalsIgnoreCase(str)) {
                                    value = constant;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        args[i] = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return args;
    }
}
