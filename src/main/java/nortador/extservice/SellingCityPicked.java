/*
 * Callback that applies a city chosen on the selling-cars screen. It shows the city name on the
 * button, stores the code on the screen, and copies the name and code into ServiceMenu's shared
 * fields.
 */
package nortador.extservice;

import nortador.frame.base.Callback;
import nortador.ui.YxdSelectCity;

final class SellingCityPicked implements Callback {
    final ui_SellingCars sellingCars;

    SellingCityPicked(ui_SellingCars sellingCars) {
        this.sellingCars = sellingCars;
    }

    @Override
    public final void exec(Object result) {
        YxdSelectCity city = (YxdSelectCity)result;
        this.sellingCars.citySelectButton.setText(city.getCityName());
        this.sellingCars.cityCode = city.getCityCode();
        ServiceMenu.cityName = city.getCityName();
        // pageIndex receives the city code; ClearCitySelection resets this same field to 0.
        ServiceMenu.pageIndex = this.sellingCars.cityCode;
    }
}
