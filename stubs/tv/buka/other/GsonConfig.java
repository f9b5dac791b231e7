// Stand-in for the Buka SDK's repackaged Gson (tv.buka.other): hands on to Gson (com.google.code.gson).
// The SDK's adapter for untyped values; they read as Gson reads them.
package tv.buka.other;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GsonConfig implements JsonDeserializer<Object> {
    private static final com.google.gson.Gson PLAIN = new com.google.gson.Gson();

    @Override
    public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return PLAIN.fromJson(json, Object.class);
    }
}
