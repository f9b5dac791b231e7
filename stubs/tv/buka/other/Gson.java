// Stand-in for the Buka SDK's repackaged Gson (tv.buka.other): hands on to Gson (com.google.code.gson). Maps JSON to beans and back.
package tv.buka.other;

public class Gson {
    private final com.google.gson.Gson gson;

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json.element, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
