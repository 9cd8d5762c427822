// Stand-in for Android-PickerView (com.bigkoo.pickerview.view): one wheel of items (setPicker);
// confirm reports the chosen position to OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addWheel(adapter(Collections.<T>emptyList()), "");
    }

    private WheelAdapter<T> adapter(final List<T> items) {
        return new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }
        };
    }

    public void setPicker(List<T> optionsItems) {
        wheel.setAdapter(adapter(optionsItems));
        wheel.setCurrentItem(mPickerOptions.option1);
    }

    public void setSelectOptions(int option1) {
        mPickerOptions.option1 = option1;
        wheel.setCurrentItem(option1);
    }

    @Override
    protected void onSubmit(View v) {
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
    }
}
