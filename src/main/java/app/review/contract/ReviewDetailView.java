/*
 * Review-detail screen contract on BaseView: separate calls push the title, product, note, date,
 * rating list and reviewer name into the screen.
 */
package app.review.contract;

import java.util.List;
import model.medicine.MedicineResult;
import model.medicine.SearchState;
import app.base.BaseView;

public interface ReviewDetailView extends BaseView {

    void showTitle(String title);

    void showProduct(MedicineResult product);

    void showNote(String note);

    void showDate(String date);

    void showRatings(List<SearchState> ratings);

    void showName(String name);
}
