package androidx.databinding;

/**
 * Stands in for the mapper that the data binding compiler generates for the app, which
 * DataBindingUtil creates: it hands each layout to the app's own mapper,
 * com.obbetia.angel.voice.DataBinderMapperImpl (loaded by name: addMapper takes the package and adds
 * ".DataBinderMapperImpl").
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.obbetia.angel.voice");
    }
}
