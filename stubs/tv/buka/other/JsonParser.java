// Stand-in for the Buka SDK's repackaged Gson (tv.buka.other): hands on to Gson (com.google.code.gson). Parses JSON text.
package tv.buka.other;

public class JsonParser {
    public JsonElement parse(String json) {
        return JsonElement.wrap(new com.google.gson.JsonParser().parse(json));
    }
}
