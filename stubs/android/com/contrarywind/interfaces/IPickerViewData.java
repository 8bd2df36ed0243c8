// Stand-in for the Android-PickerView library's com.contrarywind.interfaces.IPickerViewData, which no registry serves.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
