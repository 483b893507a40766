package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates. It merges the app's mapper, which in turn names the
 * mappers of the libraries it depends on. The data binding compiler normally writes this class;
 * the build here has no such compiler.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.cylania.DataBinderMapperImpl());
  }
}
