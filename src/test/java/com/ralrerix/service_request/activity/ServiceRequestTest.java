/*
 * Tests the service-request screens: the ticket list, the form that raises a request, the upload
 * screens for request and product pictures, and the image and remark viewers opened from a ticket.
 * Helpers wait for the list's adapter to reach an exact count, drive the options dialog fragment
 * tagged RecommendationOptions, and pick or upload a picture by answering the chooser's result.
 * Each test signs in user 101 and mostly checks what the form wrote to the backend store's
 * serviceRequests and uploads lists. The last record in those lists is read as the newest.
 */
package com.ralrerix.service_request.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import app.servicedb.ImageDatabase;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class ServiceRequestTest extends BackendTest {

    /**
     * Polls for up to 5000 ms until the adapter is set and holds exactly count rows. Because the
     * count must match exactly, a list that has not reloaded yet keeps the wait going.
     */
    private static RecyclerView tickets(Activity list, int count) throws InterruptedException {
        RecyclerView view = list.findViewById(R.id.rvServiceRequestList);
        assertTrue(AppHost.waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() == count, 5000));
        return view;
    }

    /** Picks the row showing text in the option dialog the request screen opened. */
    private static void pick(Activity post, int field, String text) throws Exception {
        // Tapping the field opens the options dialog. Idling lets the fragment transaction finish
        // before choose looks the fragment up by its tag.
        post.findViewById(field).performClick();
        AppHost.idle();
        choose(post, field, text);
    }

    /** Picks the row showing text in the option dialog that is open on the request screen. */
    private static void choose(Activity post, int field, String text) throws Exception {
        // The dialog is found through the support fragment manager by its tag, so it must have
        // been shown as a fragment with that tag.
        ListView options = ((FragmentActivity) post).getSupportFragmentManager().findFragmentByTag("RecommendationOptions").requireView().findViewById(R.id.lv);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Row views are built from the adapter rather than taken from the screen, and every
            // row whose text matches is clicked.
            TextView row = options.getAdapter().getView(i, null, options).findViewById(R.id.textView);
            if (text.equals(row.getText().toString())) row.performClick();
        }
        AppHost.idle();
        // If no row matched, the field keeps its old text and this assert fails.
        assertEquals(text, ((TextView) post.findViewById(field)).getText().toString());
    }

    @Test
    public void aRaisedRequestJoinsTheListWithItsDescriptions() throws Exception {
        signIn("101");
        // Counting this user's requests before launch keeps the test valid whatever records the
        // store already holds.
        int raisedBefore = backend.store.where("serviceRequests", "CustUserId", "101").size();
        Activity list = AppHost.launch(new Intent(AppHost.app(), MyRecommendationActivity.class));
        tickets(list, raisedBefore);

        list.findViewById(R.id.btnRaiseRequest).performClick();
        // Follows the activity that the raise button started.
        Activity post = AppHost.follow(null);
        assertTrue(post instanceof PostRecommendationActivity);
        // Settling gives the form time to load its option lists before the category field is
        // tapped.
        AppHost.settle(500);
        pick(post, R.id.tvCategory, "Account and payments");
        pick(post, R.id.tvSubCat, "Payment not shown");
        ((EditText) post.findViewById(R.id.etComment)).setText("UPI payment of 12 June is not in my ledger");
        post.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(post::isFinishing, 5000));

        List<Map<String, Object>> all = backend.store.where("serviceRequests", "CustUserId", "101");
        Map<String, Object> raised = all.get(all.size() - 1);
        // The request stores the subcategory's id, not its shown name.
        assertEquals("21", raised.get("SubCategoryId"));
        // The typed comment is stored as the msg entry of the first message.
        assertEquals("UPI payment of 12 June is not in my ledger", ((Map<?, ?>) ((List<?>) raised.get("Message")).get(0)).get("msg"));
        // The list reloads on the request screen's broadcast; the newest ticket comes first.
        RecyclerView rows = tickets(list, raisedBefore + 1);
        // A ticket's ids are named from the option lists the screen keeps from its first load.
        assertEquals("Payment not shown", ((TextView) Screens.row(rows, 0).findViewById(R.id.tvSubCat)).getText().toString());
        // Index raisedBefore is the last row of raisedBefore + 1 rows, the oldest ticket, and its
        // category name is resolved the same way.
        assertEquals("Order related", ((TextView) Screens.row(rows, raisedBefore).findViewById(R.id.tvCatName)).getText().toString());
    }

    @Test
    public void aRequestAboutAnOrderNamesItsProductsAndReasons() throws Exception {
        signIn("101");
        // As the orders screen opens the service requests of one order.
        Activity list = AppHost.launch(new Intent(AppHost.app(), MyRecommendationActivity.class).putExtra("ORDER_ID", "50001"));
        // The list opened for an order shows only that order's requests, so the expected count is
        // taken by OrderId.
        tickets(list, backend.store.where("serviceRequests", "OrderId", "50001").size());
        list.findViewById(R.id.btnRaiseRequest).performClick();
        Activity post = AppHost.follow(null);
        AppHost.settle(500);
        pick(post, R.id.tvCategory, "Order related");
        pick(post, R.id.tvSubCat, "Damaged product received");
        android.view.ViewGroup items = post.findViewById(R.id.llItems);
        // Choosing this subcategory on a screen opened for an order fills llItems with a row per
        // product; a row's first child is a checkbox and its second a reason spinner.
        assertTrue(AppHost.waitFor(() -> items.getChildCount() > 0, 5000));
        android.view.ViewGroup first = (android.view.ViewGroup) items.getChildAt(0);
        ((android.widget.CheckBox) first.getChildAt(0)).setChecked(true);
        ((android.widget.Spinner) first.getChildAt(1)).setSelection(1);
        ((EditText) post.findViewById(R.id.etComment)).setText("The strip was crushed");
        post.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(post::isFinishing, 5000));

        List<Map<String, Object>> all = backend.store.where("serviceRequests", "CustUserId", "101");
        Map<String, Object> raised = all.get(all.size() - 1);
        assertEquals("50001", raised.get("OrderId"));
        Map<?, ?> product = (Map<?, ?>) ((List<?>) raised.get("Products")).get(0);
        // Spinner position 1 on the checked product is stored as reason id 102.
        assertEquals("102", product.get("ReasonId"));
    }

    /** Picks a picture on an upload screen, as a file picker hands it. */
    private static void pickPicture(Activity screen, String name) throws Exception {
        File file = new File(AppHost.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The same blank 40 by 30 JPEG that the return-image test writes, so both upload paths
            // read equal input.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.findViewById(R.id.tvChooseFile).performClick();
        // The chooser is answered with RESULT_OK and a FileProvider content uri for the file.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(AppHost.app(), "com.ralrerix.fileprovider", file)));
        AppHost.idle();
    }

    /** Picks a picture on an upload screen and uploads it; the name the backend gave it. */
    private static String upload(Activity screen, String name) throws Exception {
        pickPicture(screen, name);
        // The count is taken before the click, so the new upload sits at index before, and its
        // File entry is the name the backend gave it.
        int before = backend.store.list("uploads").size();
        screen.findViewById(R.id.btnUpload).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 8000));
        assertEquals(before + 1, backend.store.list("uploads").size());
        return (String) backend.store.list("uploads").get(before).get("File");
    }

    @Test
    public void aRequestCarriesThePicturesUploadedForItAndItsProducts() throws Exception {
        signIn("101");
        // Storage permissions are granted, so neither upload screen stops to ask for them.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = AppHost.launch(new Intent(AppHost.app(), MyRecommendationActivity.class).putExtra("ORDER_ID", "50001"));
        tickets(list, backend.store.where("serviceRequests", "OrderId", "50001").size());
        list.findViewById(R.id.btnRaiseRequest).performClick();
        Activity post = AppHost.follow(null);
        AppHost.settle(500);
        pick(post, R.id.tvCategory, "Order related");
        pick(post, R.id.tvSubCat, "Damaged product received");
        android.view.ViewGroup items = post.findViewById(R.id.llItems);
        assertTrue(AppHost.waitFor(() -> items.getChildCount() > 0, 5000));
        android.view.ViewGroup first = (android.view.ViewGroup) items.getChildAt(0);
        ((android.widget.CheckBox) first.getChildAt(0)).setChecked(true);

        // The outer upload link opens the request-level picture screen.
        post.findViewById(R.id.tvOuterUploadImage).performClick();
        Activity forRequest = AppHost.follow(null);
        assertTrue(forRequest instanceof UploadSubCatImageActivity);
        String requestPicture = upload(forRequest, "box.jpg");
        // The two upload screens finish with different result codes, 102 here and 101 for the
        // product screen.
        assertEquals(102, shadowOf(forRequest).getResultCode());
        // The last child of the first product row opens that product's picture screen.
        first.getChildAt(first.getChildCount() - 1).performClick();
        Activity forProduct = AppHost.follow(null);
        assertTrue(forProduct instanceof CustomerServiceUploadProductImageActivity);
        String productPicture = upload(forProduct, "strip.jpg");
        assertEquals(101, shadowOf(forProduct).getResultCode());

        ((EditText) post.findViewById(R.id.etComment)).setText("Photos of the crushed strip");
        post.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(post::isFinishing, 5000));
        List<Map<String, Object>> all = backend.store.where("serviceRequests", "CustUserId", "101");
        Map<String, Object> raised = all.get(all.size() - 1);
        // The request-level picture goes on the request's img list, and the product picture goes
        // on that product's img list.
        assertEquals(List.of(requestPicture), raised.get("img"));
        assertEquals(List.of(productPicture), ((Map<?, ?>) ((List<?>) raised.get("Products")).get(0)).get("img"));
    }

    @Test
    public void anOrderNumberTypedAfterTheSubcategoryListsItsProducts() throws Exception {
        signIn("101");
        // The form is opened directly, with no order id passed in.
        Activity post = AppHost.launch(new Intent(AppHost.app(), PostRecommendationActivity.class));
        AppHost.settle(500);
        pick(post, R.id.tvCategory, "Order related");
        pick(post, R.id.tvSubCat, "Damaged product received");
        ((EditText) post.findViewById(R.id.etOrderId)).setText("50001");
        android.view.ViewGroup items = post.findViewById(R.id.llItems);
        assertTrue(AppHost.waitFor(() -> items.getChildCount() > 0, 5000));
    }

    /** Turning the screen with the category list open keeps the list, and a pick still fills the form. */
    @Test
    public void theOpenOptionListSurvivesARecreate() throws Exception {
        signIn("101");
        // The activity is built with an ActivityController instead of AppHost.launch so the test
        // can recreate it. Providers and services are therefore set up by hand first.
        AppHost.installProviders();
        AppHost.bindServices();
        ActivityController<PostRecommendationActivity> post = Robolectric.buildActivity(PostRecommendationActivity.class).setup();
        AppHost.settle(500);
        post.get().findViewById(R.id.tvCategory).performClick();
        AppHost.idle();
        // Recreate destroys and rebuilds the activity. The dialog fragment is then looked up again
        // through post.get(), which returns the new instance.
        post.recreate();
        AppHost.settle(500);
        TextView title = post.get().getSupportFragmentManager().findFragmentByTag("RecommendationOptions").requireView().findViewById(R.id.tvTitle);
        // The restored dialog must still carry the category title, and a pick from it must still
        // fill the rebuilt form's field.
        assertEquals(post.get().getString(R.string.select_cat_option), title.getText().toString());
        choose(post.get(), R.id.tvCategory, "Account and payments");
    }

    @Test
    public void backWithAPickedPictureUploadsItAndKeepsItsName() throws Exception {
        signIn("101");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = AppHost.launch(new Intent(AppHost.app(), CustomerServiceUploadProductImageActivity.class)
                .putExtra("ORDER_ID", "50001").putExtra("PRODUCT_ID", "1001"));
        pickPicture(screen, "seal.jpg");
        int before = backend.store.list("uploads").size();
        // Pressing back with a picked but unuploaded picture must still upload it before the
        // screen finishes.
        screen.onBackPressed();
        assertTrue(AppHost.waitFor(() -> backend.store.list("uploads").size() > before, 8000));
        assertTrue(AppHost.waitFor(screen::isFinishing, 8000));
        // ImageDatabase must keep the backend's name for the upload against the product id.
        assertEquals(List.of(backend.store.list("uploads").get(before).get("File")),
                ImageDatabase.PROVIDER.getInstance().getUploadedImagesByProduct(screen, "1001"));
    }

    @Test
    public void aTicketsImagesAndRemarksOpenFromTheList() throws Exception {
        signIn("101");
        Activity list = AppHost.launch(new Intent(AppHost.app(), MyRecommendationActivity.class).putExtra("ORDER_ID", "50001"));
        RecyclerView rows = tickets(list, backend.store.where("serviceRequests", "OrderId", "50001").size());
        // The list shows the newest ticket first, so its last row is the oldest one.
        int first = rows.getAdapter().getItemCount() - 1;   // SR1001, the oldest

        Screens.row(rows, first).findViewById(R.id.ivImage).performClick();
        Activity images = AppHost.follow(null);
        assertTrue(images instanceof RecommendMultiImageViewActivity);
        RecyclerView shown = images.findViewById(R.id.rvImages);
        // This ticket's image viewer shows exactly one image.
        assertEquals(1, shown.getAdapter().getItemCount());

        Screens.row(rows, first).findViewById(R.id.btnShowRemark).performClick();
        Activity remarks = AppHost.follow(null);
        assertTrue(remarks instanceof RemarkesActivity);
        RecyclerView messages = remarks.findViewById(R.id.rvRemarkList);
        // The remark list holds the user's comment first and the shop's answer second.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("Comment: One strip of Crocin was broken.", ((TextView) Screens.row(messages, 0).findViewById(R.id.tvComment)).getText().toString());
        // The user's own remark and the shop's answer say who wrote them.
        assertEquals(remarks.getString(R.string.from_you), ((TextView) Screens.row(messages, 0).findViewById(R.id.tvSrNo)).getText().toString());
        assertEquals(remarks.getString(R.string.from_admin), ((TextView) Screens.row(messages, 1).findViewById(R.id.tvSrNo)).getText().toString());
    }
}
