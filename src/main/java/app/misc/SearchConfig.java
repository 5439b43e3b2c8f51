/*
 * Holds a shared, mutable static ClassPath that starts as GlobalSearch. The class itself has only
 * an empty constructor.
 */
package app.misc;

import app.cache2.SearchConfigSource;

import com.mi.selletec.common.service.ClassPath;

public final class SearchConfig implements SearchConfigSource {

    public static ClassPath searchClassPath = ClassPath.GlobalSearch;
    public SearchConfig(){
    }
}
