// Stand-in for androidx.databinding (runtime, not served): the mapper of the library's own adapters module, which has no layouts.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
