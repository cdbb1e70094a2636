/*
 * Supplies the data-binding mapper's dependency list, which holds a single mapper: a new instance
 * of the base adapters library's DataBinderMapperImpl.
 */
package cn.dravedor.musicplaypro;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {

    public static final SparseIntArray EMPTY_SPARSE_ARRAY = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the one mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
                result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
