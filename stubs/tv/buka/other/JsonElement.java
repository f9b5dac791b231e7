// Stand-in for the Buka SDK's repackaged Gson (tv.buka.other): hands on to Gson (com.google.code.gson). A parsed JSON value.
package tv.buka.other;

public class JsonElement {
    final com.google.gson.JsonElement element;

    JsonElement(com.google.gson.JsonElement element) {
        this.element = element;
    }

    static JsonElement wrap(com.google.gson.JsonElement e) {
        if (e == null) return null;
        if (e.isJsonObject()) return new JsonObject(e.getAsJsonObject());
        if (e.isJsonArray()) return new JsonArray(e.getAsJsonArray());
        return new JsonElement(e);
    }

    public boolean isJsonNull() {
        return element.isJsonNull();
    }

    public boolean isJsonArray() {
        return element.isJsonArray();
    }

    public boolean isJsonObject() {
        return element.isJsonObject();
    }

    public boolean isJsonPrimitive() {
        return element.isJsonPrimitive();
    }

    /**
     * Each call wraps the value in a new object, unlike Gson, which returns this same element cast
     * to JsonArray; getAsJsonObject below does the same.
     */
    public JsonArray getAsJsonArray() {
        return new JsonArray(element.getAsJsonArray());
    }

    public JsonObject getAsJsonObject() {
        return new JsonObject(element.getAsJsonObject());
    }

    public String getAsString() {
        return element.getAsString();
    }

    public Number getAsNumber() {
        return element.getAsNumber();
    }
}
