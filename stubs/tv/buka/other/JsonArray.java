// Stand-in for the Buka SDK's repackaged Gson (tv.buka.other): hands on to Gson (com.google.code.gson). A JSON array.
package tv.buka.other;

public class JsonArray extends JsonElement {
    JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }

    public int size() {
        return ((com.google.gson.JsonArray) element).size();
    }

    public JsonElement get(int i) {
        return wrap(((com.google.gson.JsonArray) element).get(i));
    }
}
