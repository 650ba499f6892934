/*
 * Click listener that reloads the selling-cars list with whatever city filter the screen currently
 * holds.
 */
package nortador.extservice;

import android.view.View;

final class RefreshCarsClick implements View.OnClickListener {
    final ui_SellingCars sellingCars;

    RefreshCarsClick(ui_SellingCars sellingCars) {
        this.sellingCars = sellingCars;
    }

    @Override
    public final void onClick(View view) {
        ui_SellingCars sellingCars = this.sellingCars;
        int cityCode = this.sellingCars.cityCode;
        // Nothing is reset first, unlike ClearCitySelection, so the current cityCode stays in
        // effect.
        ui_SellingCars.reloadCars(sellingCars);
    }
}
