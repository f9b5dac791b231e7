// Stand-in for the Buka SDK's repackaged Gson (tv.buka.other): hands on to Gson (com.google.code.gson). Builds a Gson with the given type adapters.
package tv.buka.other;

import java.lang.reflect.Type;

public class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public GsonBuilder registerTypeAdapter(Type type, Object typeAdapter) {
        builder.registerTypeAdapter(type, typeAdapter);
        return this;
    }

    public Gson create() {
        return new Gson(builder.create());
    }
}
