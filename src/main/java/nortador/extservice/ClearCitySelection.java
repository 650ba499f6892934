/*
 * Callback that drops the selling-cars city filter. It clears ServiceMenu's shared city name and
 * page index, then the screen's code and button label, and finally reloads the car list.
 */
package nortador.extservice;

import nortador.frame.base.Callback;

final class ClearCitySelection implements Callback {
    final ui_SellingCars sellingCars;

    ClearCitySelection(ui_SellingCars sellingCars) {
        this.sellingCars = sellingCars;
    }

    @Override
    public final void exec(Object result) {
        ServiceMenu.cityName = null;
        ServiceMenu.pageIndex = 0;
        this.sellingCars.cityCode = 0;
        this.sellingCars.citySelectButton.setText("");
        // The reload is triggered only after every field above has been reset.
        ui_SellingCars.reloadCars(this.sellingCars);
    }
}
