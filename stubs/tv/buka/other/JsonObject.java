// Stand-in for the Buka SDK's repackaged Gson (tv.buka.other): hands on to Gson (com.google.code.gson). A JSON object.
package tv.buka.other;

public class JsonObject extends JsonElement {
    JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }

    public JsonElement get(String memberName) {
        return wrap(((com.google.gson.JsonObject) element).get(memberName));
    }
}
