package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads. It merges the app's own mapper, which in turn
 * lists the base-adapters mapper among its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sellemex.netcheck.DataBinderMapperImpl());
  }
}
