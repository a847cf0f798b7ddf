/*
 * Shows the signed-in courier's deliveries in two tabs and lets the courier act on one of them.
 * Each resume, pull-to-refresh or retry link runs GetLivraisonsAsyncTask, which stores the server
 * answer in Constants.responseLivraisons, keeps the full list in allData and filters it by
 * pendingList into contentData, the list the RecyclerView shows. A tap on a row, or a search by
 * course number, sets the shared selectedLivraison field and opens dialogs. The actions dialog
 * starts the validate, reject or undeliver task, each of which reads selectedLivraison, and a
 * non-null answer triggers a fresh load. Each state change shows one of the loading, empty and
 * list panels and hides the other two.
 */
package net.elnelix.dexpress.delivery.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dev.yvessoro_toolkit.Utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import net.elnelix.dexpress.delivery.R;
import net.elnelix.dexpress.delivery.business.core.ApplicationActivity;
import net.elnelix.dexpress.delivery.business.listeners.RecyclerItemClickListener;
import net.elnelix.dexpress.delivery.business.utilities.Constants;
import net.elnelix.dexpress.delivery.business.utilities.PermissionCheck;
import net.elnelix.dexpress.delivery.business.utilities.TextViewClickMovement;
import net.elnelix.dexpress.delivery.custom.CustomEditText;
import net.elnelix.dexpress.delivery.custom.CustomTextViewRegular;
import net.elnelix.dexpress.delivery.data.Livraison;
import net.elnelix.dexpress.delivery.views.adapters.LivraisonsAdapter;

public class MainActivity extends ApplicationActivity
        implements View.OnClickListener {

    CustomTextViewRegular toolbarTitle;
    ImageView imgMenu;

    CustomTextViewRegular pendingOrders;
    CustomTextViewRegular validatedOrders;
    CustomTextViewRegular username;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout content_loading;
    LinearLayout content_empty;
    LinearLayout content_list;
    CustomTextViewRegular messageText;

    LivraisonsAdapter adapter;

    CustomEditText editSearch;
    LinearLayout btnSearch;

    /**
     * Selects the tab: true keeps courses with status 2 or 3, false keeps status 0, 1, 4 or 5. It
     * starts true, and a reload reuses it, so a refresh stays on the tab the courier picked.
     */
    boolean pendingList = true;

    /**
     * Always the exact list handed to the current adapter, so a row position from the touch
     * listener indexes straight into it.
     */
    List<Livraison> contentData = new ArrayList<>();
    /**
     * Full list from the last load that returned a non-empty list; tab switches and searches work
     * on it without a network call.
     */
    List<Livraison> allData = new ArrayList<>();
    /**
     * Last trimmed search text; only written by the search button.
     */
    String strOrderID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initializeToolbar();
        initializeComponents();

        // The dialogs and tasks below read context when they run, by which time it refers to this
        // activity.
        context = this;

        PermissionCheck.call(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first start right after onCreate, so coming back to
        // this screen always reloads the list when a connection is available.
        if(Utilities.isOnline(this)){

            // No loading panel is shown here; a successful load replaces whatever panel is
            // currently visible.
            new GetLivraisonsAsyncTask().execute();
        }else{
            internetErrorMessage(messageText);
        }
    }


    /********************************************************************
     * Initialize the Toolbar                                           *
     *******************************************************************/
    private void initializeToolbar(){
        setSupportActionBar(findViewById(R.id.toolbar));
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.app_name));

        imgMenu = findViewById(R.id.img_menu);

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /********************************************************************
     * Initialize Components                                            *
     *******************************************************************/
    private void initializeComponents(){
        pendingOrders = findViewById(R.id.pendingOrders);
        pendingOrders.setOnClickListener(this);

        validatedOrders = findViewById(R.id.validatedOrders);
        validatedOrders.setOnClickListener(this);

        username = findViewById(R.id.username);
        // Requires Constants.responseUser to be set before this activity starts, since it is
        // dereferenced directly; the name is shown as nom, a space, then prenom.
        username.setText(Constants.responseUser.getNom()+" "+Constants.responseUser.getPrenom());

        recyclerView = findViewById(R.id.recycler_view);

        content_loading = findViewById(R.id.content_loading);
        content_empty = findViewById(R.id.content_empty);
        content_list = findViewById(R.id.content_list);

        messageText = findViewById(R.id.text_message);

        editSearch = findViewById(R.id.searchView);

        btnSearch = findViewById(R.id.lyt_search);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);

        // When offline, the spinner must be stopped here because no task will run to stop it.
        swipeRefreshLayout.setOnRefreshListener(() -> {

            // Pull-to-refresh shows the loading panel first; the task's onPostExecute stops the
            // spinner, whatever the answer.
            if(Utilities.isOnline(MainActivity.this)){

                content_loading.setVisibility(View.VISIBLE);
                content_empty.setVisibility(View.GONE);
                content_list.setVisibility(View.GONE);

                new GetLivraisonsAsyncTask().execute();
            }else{
                swipeRefreshLayout.setRefreshing(false);
                content_loading.setVisibility(View.GONE);
                content_empty.setVisibility(View.VISIBLE);
                content_list.setVisibility(View.GONE);
                internetErrorMessage(messageText);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent event) {

                // Stored in the shared field so the action tasks, started later from the dialogs,
                // know which course to send.
                selectedLivraison = contentData.get(position);

                LinearLayout linearClose = view.findViewById(R.id.linearClose);
                LinearLayout linearCall = view.findViewById(R.id.linearCall);

                // The call area is tested first, then the close area; a touch outside both opens
                // the details dialog. For example, a tap on the call area of row 2 opens
                // showDeliveryInfosDialog for contentData.get(2).
                if(RecyclerItemClickListener.isViewClicked(linearCall, event)){

                    showDeliveryInfosDialog(context, selectedLivraison);
                }else{
                    if(RecyclerItemClickListener.isViewClicked(linearClose, event)){
                        showActionsDialog(context, selectedLivraison);
                    }else{
                        showOrderInfosDialog(context, selectedLivraison);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        btnSearch.setOnClickListener(v->{

            // Searches the whole last loaded list, not just the current tab, so a match can belong
            // to either tab.
            if(!editSearch.getText().toString().isEmpty()){

                // Trimmed so that surrounding spaces typed by the courier do not prevent a match.
                strOrderID = editSearch.getText().toString().trim();
                showResult(strOrderID, allData);
            }else{
                editSearch.setError("Entrez une valeur");
            }
        });
    }


    /********************************************************************
     * Show Result Function
     *******************************************************************/
    void showResult(String orderID, List<Livraison> arrayOrders){

        boolean isFound = false;

        // Linear scan that stops at the first match, so if two entries share a course number only
        // the earlier one is shown.
        for(Livraison order : arrayOrders){

            // Case-insensitive, so a search for "ab12" finds a course whose id is "AB12". An empty
            // list ends the loop at once and leads to the not-found dialog.
            if(order.getIdcourse().equalsIgnoreCase(orderID)){
                // Sets the shared selection just as a row tap does, so the validate button in the
                // details dialog acts on the found course.
                selectedLivraison = order;
                isFound = true;
                break;
            }
        }

        if(!isFound){

            Utilities.Dialog(context, "Retrouvez votre course", getResources().getString(R.string.order_not_found), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher,
                    null, getResources().getColor(R.color.colorPrimary));
        }else{
            showOrderInfosDialog(context, selectedLivraison);
        }

    }


    @Override
    public void onClick(View v) {
        // Only the two tab views register this activity as their click listener, so every click
        // here is a tab switch.
        toggleTab(v);
    }

    /******************************************************************************
     * Display a message when there does not have internet connection
     ******************************************************************************/
    private void internetErrorMessage(CustomTextViewRegular customTextViewRegular) {
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);

        // The error text is HTML, and its links are handled by the movement method installed below
        // rather than opened as web links.
        customTextViewRegular.setText(Html.fromHtml(getString(R.string.message_error_connectivity)));
        // setMovementMethod replaces any handler installed by an earlier message, so only this
        // message's retry behaviour is active.
        customTextViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String linkText, TextViewClickMovement.LinkType linkType, String clickedLink) {
                // Only a link whose target is "#retry" (any case) reacts; it switches to the
                // loading panel and starts a load directly, and that load's result then decides
                // which panel is shown.
                if (clickedLink.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetLivraisonsAsyncTask().execute();
                }

            }

            @Override
            public void onLongClick(String clickedText) {

            }
        }, this));


    }


    /******************************************************************************
     * Display a message when there are no deliveries
     ******************************************************************************/
    private void emptyMessage(CustomTextViewRegular customTextViewRegular) {
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);

        // Shown both when the selected tab has no matching course and when the load answer itself
        // is null.
        customTextViewRegular.setText(Html.fromHtml(getString(R.string.message_empty_livraisons)));
        customTextViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String linkText, TextViewClickMovement.LinkType linkType, String clickedLink) {
                // Same retry handling as the connectivity message: a "#retry" link shows the
                // loading panel and reloads.
                if (clickedLink.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetLivraisonsAsyncTask().execute();
                }

            }

            @Override
            public void onLongClick(String clickedText) {

            }
        }, this));


    }


    /******************************************************************************
     * Display a message when the deliveries could not be loaded
     ******************************************************************************/
    private void errorMessage(CustomTextViewRegular customTextViewRegular) {
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);

        // Shown when the server reports an error or returns a null or empty list.
        customTextViewRegular.setText(Html.fromHtml(getString(R.string.message_error_livraisons)));
        customTextViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String linkText, TextViewClickMovement.LinkType linkType, String clickedLink) {
                // Same retry handling as the other messages: a "#retry" link shows the loading
                // panel and reloads.
                if (clickedLink.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetLivraisonsAsyncTask().execute();
                }

            }

            @Override
            public void onLongClick(String clickedText) {

            }
        }, this));
    }


    /********************************************************************
     * Display datas
     *
     * @param listOrders
     *******************************************************************/
    private void showDatas(List<Livraison> listOrders){

        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.GONE);
        content_list.setVisibility(View.VISIBLE);

        // Stops the pull-to-refresh spinner in case this was reached from a refresh.
        swipeRefreshLayout.setRefreshing(false);

        // A new adapter and layout manager are built on every call, so the list always reflects
        // exactly the list passed in.
        adapter = new LivraisonsAdapter(this, listOrders);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }


    /********************************************************************
     * Get datas to Show (Pending, Validated)
     *
     * @param status
     * @param data
     *******************************************************************/
    private List<Livraison> getDatas(boolean status, List<Livraison> data){

        List<Livraison> result = new ArrayList<>();

        // For statuses [0, 2, 3, 5, 7], true returns the entries with 2 and 3, false returns those
        // with 0 and 5; status 7 appears in neither tab.
        if(status){
            for(int i = 0; i < data.size(); ++i){

                if(data.get(i).getCourse().getStatut() == 2 ||
                        data.get(i).getCourse().getStatut() == 3){
                    result.add(data.get(i));
                }
            }
        }else{
            for(int i = 0; i < data.size(); ++i){

                if(data.get(i).getCourse().getStatut() == 0 ||
                        data.get(i).getCourse().getStatut() == 1 ||
                        data.get(i).getCourse().getStatut() == 4 ||
                        data.get(i).getCourse().getStatut() == 5){
                    result.add(data.get(i));
                }
            }
        }

        // Always a new list, never the input itself, so callers can clear contentData without
        // touching allData.
        return result;
    }


    /********************************************************************
     * Toggleing function for the Tab (Pending, Validated)
     *
     * @param v
     *******************************************************************/
    private void toggleTab(View v) {

        // Empties the previous list object before contentData is pointed at the new list built by
        // getDatas.
        contentData.clear();

        switch (v.getId()){

            case R.id.pendingOrders:

                // Kept in the field so a later reload filters for this tab too.
                pendingList = true;

                // The selected tab gets the primary background with white text and the other gets
                // the dark background with black text; the validated case below swaps them.
                pendingOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_primary_with_left_round));
                pendingOrders.setTextColor(getResources().getColor(R.color.White));

                validatedOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_primary_dark_with_right_round));
                validatedOrders.setTextColor(getResources().getColor(R.color.md_black_1000));

                // Refilters the last loaded data locally; no request is sent when switching tabs.
                contentData = getDatas(pendingList, allData);

                // An empty tab shows the empty message, whose retry link triggers a full reload.
                if(contentData.size() > 0){
                    showDatas(contentData);
                }else{
                    emptyMessage(messageText);
                }

                break;
            case R.id.validatedOrders:

                pendingList = false;

                pendingOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_primary_dark_with_left_round));
                pendingOrders.setTextColor(getResources().getColor(R.color.md_black_1000));

                validatedOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_primary_with_right_round));
                validatedOrders.setTextColor(getResources().getColor(R.color.White));

                contentData = getDatas(pendingList, allData);

                if(contentData.size() > 0){
                    showDatas(contentData);
                }else{
                    emptyMessage(messageText);
                }

                break;
        }
    }


    /********************************************************************
     * Show details of a delivery
     *
     * @param context
     * @param deliveryDetails
     *******************************************************************/
    private void showOrderInfosDialog(Context context, Livraison deliveryDetails){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_for_call, null);
        builder.setView(dialogView);

        CustomTextViewRegular textTitle = dialogView.findViewById(R.id.dialog_title);
        // The service name of the course becomes the dialog title.
        textTitle.setText(deliveryDetails.getCourse().getService());

        CustomTextViewRegular livraisonInfos = dialogView.findViewById(R.id.livraison_infos);
        // The price is shown as returned by getPrix, followed by the FCFA currency label.
        livraisonInfos.setText(String.format(
                "Course n° %s\nClient : %s\nRécupération : %s\nDestination : %s\nDestinataire : %s\nPrix de la course : %s FCFA\nType de paiement : %s",
                deliveryDetails.getIdcourse(),
                deliveryDetails.getCourse().getClient(),
                deliveryDetails.getCourse().getLieu_ramassage(),
                deliveryDetails.getCourse().getLieu_livraison(),
                deliveryDetails.getCourse().getDestinataire(),
                deliveryDetails.getPrix(),
                deliveryDetails.getCourse().getPaiement())
        );

        // The empty handler only closes the dialog.
        builder.setNegativeButton(R.string.app_dialog_close, (dialogInterface, i) -> {});

        // Validate does not act on its own; it opens the actions dialog for the same delivery,
        // where the actual action is chosen.
        builder.setPositiveButton(R.string.app_dialog_validate, (dialogInterface, i) -> {
            showActionsDialog(context, deliveryDetails);
        });

        builder.create().show();
    }


    /********************************************************************
     * Show the actions dialog
     *
     * @param context
     * @param infosOrder
     *******************************************************************/
    private void showActionsDialog(Context context, Livraison infosOrder){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_for_actions, null);
        builder.setView(dialogView);

        CustomTextViewRegular textTitle = dialogView.findViewById(R.id.dialog_title);
        // infosOrder is used only for the title; the tasks started below act on selectedLivraison,
        // which the row tap or search set to the same course.
        textTitle.setText(infosOrder.getCourse().getService());

        CardView btnValidate = dialogView.findViewById(R.id.btnValidate);
        CardView btnReject = dialogView.findViewById(R.id.btnReject);
        CardView btnUndeliver = dialogView.findViewById(R.id.btnUndeliver);

        // Created before the listeners are attached so that each button can dismiss this same
        // dialog before starting its task.
        final AlertDialog alertDialog = builder.create();

        btnValidate.setOnClickListener(v -> {

            alertDialog.dismiss();

            // Started with no arguments; the task reads the course id from selectedLivraison in
            // the background.
            new ValidateDeliveryThread().execute();
        });

        btnReject.setOnClickListener(v -> {

            alertDialog.dismiss();

            new RejectDeliveryThread().execute();
        });

        btnUndeliver.setOnClickListener(v -> {

            alertDialog.dismiss();

            new UndeliverDeliveryThread().execute();
        });


        alertDialog.show();
    }


    /********************************************************************
     * Get List of Livraisons Task
     *******************************************************************/
    public class GetLivraisonsAsyncTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            // getProxy prepares the proxy field before it is used on the next line.
            getProxy();

            // The result replaces the global response. Any exception here is not caught.
            Constants.responseLivraisons = proxy.getLivraisons(Constants.responseUser.getId());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Stopped first so the spinner ends whatever the outcome below.
            swipeRefreshLayout.setRefreshing(false);

            // A null answer shows the empty message, not the error message.
            if(Constants.responseLivraisons != null){

                // A response flagged as an error shows the error message and leaves allData and
                // the visible list as they were.
                if(!Constants.responseLivraisons.getError()){

                    // A null or empty list is treated as an error, unlike an empty tab after
                    // filtering, which shows the empty message.
                    if(Constants.responseLivraisons.getLivraisons() != null &&
                            Constants.responseLivraisons.getLivraisons().size() > 0){

                        // allData is replaced only here, so after an error or empty answer, search
                        // keeps finding courses from the previous successful load.
                        allData = Constants.responseLivraisons.getLivraisons();
                        contentData.clear();
                        // Filters for the tab currently selected, so a reload after a validate,
                        // reject or undeliver action stays on the same tab.
                        contentData = getDatas(pendingList, allData);

                        if(contentData.size() > 0){
                            showDatas(contentData);
                        }else{
                            emptyMessage(messageText);
                        }
                    }else{
                        errorMessage(messageText);
                    }
                }else{
                    errorMessage(messageText);
                }
            }else{
                emptyMessage(messageText);
            }
        }
    }


    /********************************************************************
     * Validate Delivery Thread
     *******************************************************************/
    public class ValidateDeliveryThread extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is stored in the shared pDialog field, created anew for each
            // task, and is not cancelable, so the courier cannot start another action until this
            // one finishes.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.text_waiting));
            pDialog.setIndeterminate(false);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                getProxy();

                // A failed call, here or in the proxy, leaves responseMessage null, so
                // onPostExecute shows the error dialog instead of reloading the list.
                Constants.responseMessage = proxy.validate(selectedLivraison.getIdcourse());

            }catch (Exception e){
                Constants.responseMessage = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Dismissed before the result is handled so that it never stays on screen, whatever
            // the outcome.
            pDialog.dismiss();

            // onPostExecute already runs on the main thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(() -> {

                // Only null versus non-null is checked; the content of the answer does not matter,
                // and any non-null answer triggers a reload of the list.
                if(Constants.responseMessage != null){

                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetLivraisonsAsyncTask().execute();
                }else{

                    // On failure the list and selection stay as they were, so the courier can
                    // retry from the same row.
                    Utilities.Dialog(context, "Informations", getResources().getString(R.string.error_message),
                            getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                }
            });
        }
    }


    /********************************************************************
     * Reject Delivery Thread
     *******************************************************************/
    public class RejectDeliveryThread extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same non-cancelable progress dialog as the validate task, again stored in the shared
            // pDialog field.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.text_waiting));
            pDialog.setIndeterminate(false);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                getProxy();

                // A failed call leaves responseMessage null, which leads to the error dialog in
                // onPostExecute.
                Constants.responseMessage = proxy.reject(selectedLivraison.getIdcourse());

            }catch (Exception e){
                Constants.responseMessage = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            pDialog.dismiss();

            runOnUiThread(() -> {

                // Any non-null answer counts as success and reloads the list, just as after a
                // validation.
                if(Constants.responseMessage != null){

                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetLivraisonsAsyncTask().execute();
                }else{

                    Utilities.Dialog(context, "Informations", getResources().getString(R.string.error_message),
                            getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher,
                            null, getResources().getColor(R.color.colorPrimary));
                }
            });
        }
    }


    /********************************************************************
     * Undeliver Delivery Thread
     *******************************************************************/
    public class UndeliverDeliveryThread extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same non-cancelable progress dialog as the other two action tasks.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.text_waiting));
            pDialog.setIndeterminate(false);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                getProxy();

                // Uses the course id of the shared selection; a failed call leaves responseMessage
                // null.
                Constants.responseMessage = proxy.undeliver(selectedLivraison.getIdcourse());

            }catch (Exception e){
                Constants.responseMessage = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            pDialog.dismiss();

            runOnUiThread(() -> {

                // Success reloads the list, and failure shows the shared error dialog without
                // changing the visible list.
                if(Constants.responseMessage != null){

                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetLivraisonsAsyncTask().execute();
                }else{

                    Utilities.Dialog(context, "Informations", getResources().getString(R.string.error_message),
                            getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher,
                            null, getResources().getColor(R.color.colorPrimary));
                }
            });
        }
    }
}
