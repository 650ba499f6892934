/*
 * Click listener that opens the selling-cars city selector. It passes the screen's extra text and
 * a new selection listener built by the screen itself.
 */
package nortador.extservice;

import android.view.View;

final class SearchCarsClick implements View.OnClickListener {
    final ui_SellingCars sellingCars;

    SearchCarsClick(ui_SellingCars sellingCars) {
        this.sellingCars = sellingCars;
    }

    @Override
    public final void onClick(View view) {
        this.sellingCars.showCitySelector(this.sellingCars.getExtraText(), this.sellingCars.createCitySelectListener());
    }
}
