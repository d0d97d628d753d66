/*
 * Registers the app package's own mapper with the merged mapper in the constructor, so that every
 * binding lookup made through this class is handed on to it.
 */
package androidx.databinding;

/** The app-level mapper that DataBindingUtil loads by this name (as the data-binding generator writes it). */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.rallafen.app.DataBinderMapperImpl());
    }
}
