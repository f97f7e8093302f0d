package com.yy.ourtimes.util;

import android.content.Context;

import com.yy.ourtimes.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yc.co.cyberagent.android.gpuimage.h;

/**
 * The camera filters a live can use, and the media SDK filter object for each of them.
 */
public class GPUImageFilterTools {

    /**
     * Passed between activities as an Intent extra, hence Serializable.
     */
    public enum FilterType implements Serializable {
        NONE(R.string.filter_none),
        BEAUTY(R.string.filter_beauty),
        WARM(R.string.filter_warm),
        COOL(R.string.filter_cool),
        GRAYSCALE(R.string.filter_grayscale),
        SEPIA(R.string.filter_sepia);

        private final int nameRes;

        FilterType(int nameRes) {
            this.nameRes = nameRes;
        }

        public String getName(Context context) {
            return context.getString(nameRes);
        }
    }

    public static class FilterList {
        public List<FilterType> filterTypes = new ArrayList<>();
    }

    public interface FilterChosenListener {
        void onGpuImageFilterChosenListener(h filter);
    }

    /**
     * The filters a user can flip through, in order; NONE is not among them.
     */
    public static List<FilterType> getFilterTypes() {
        return new ArrayList<>(Arrays.asList(FilterType.BEAUTY, FilterType.WARM, FilterType.COOL,
                FilterType.GRAYSCALE, FilterType.SEPIA));
    }

    /**
     * The media SDK filter for a type; the stand-in SDK's filter carries no parameters.
     */
    public static h createFilter(Context context, FilterType filterType) {
        return new h();
    }
}
