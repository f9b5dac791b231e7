// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the name of a cache file for a key.
package com.lidroid.xutils.cache;

public interface FileNameGenerator {
    String generate(String key);
}
