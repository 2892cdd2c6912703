/*
 * Store information screen: creating the view binds the views, sets the toolbar title and requests
 * the selected store's info by store name. A successful answer fills the name, address and phone.
 * It then walks the seven day entries from getWorkDays, in the same index order as the two
 * seven-view lists, so day i drives hoursTextViews[i] and breakTextViews[i]. Each day shows either
 * the closed text or its formatted shift hours. Its break row is visible only when the break has a
 * length.
 */
package ch.prinovik.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import ch.prinovik.android.R;
import ch.prinovik.android.api.ApiErrorUtils;
import ch.prinovik.android.api.ApiService;
import ch.prinovik.android.api.ResponseObject;
import ch.prinovik.android.helper.DialogHelper;
import ch.prinovik.android.helper.SessionHelper;
import ch.prinovik.android.model.StoreInfoModel;
import ch.prinovik.android.model.StoreWorkDayModel;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the selected store's name, address, phone and the opening hours of each day,
 * Monday to Sunday, with the day's break.
 */
public class StoreInfoFragment extends BaseFragment {

    /**
     * Bound in onCreateView by ButterKnife and filled from the answer in fillStoreInfo.
     */
    @BindView(R.id.storeNameTextView)
    TextView storeNameTextView;
    @BindView(R.id.storeAddressTextView)
    TextView storeAddressTextView;
    @BindView(R.id.storePhoneTextView)
    TextView storePhoneTextView;

    /**
     * Monday to Sunday, in the order of {@link #getWorkDays(StoreInfoModel)}.
     */
    @BindViews({R.id.mondayHoursTextView, R.id.tuesdayHoursTextView, R.id.wednesdayHoursTextView,
            R.id.thursdayHoursTextView, R.id.fridayHoursTextView, R.id.saturdayHoursTextView,
            R.id.sundayHoursTextView})
    List<TextView> hoursTextViews;
    /**
     * Same day order as hoursTextViews. A day without a break has its view here hidden with GONE,
     * so the row takes no space.
     */
    @BindViews({R.id.mondayBreakTextView, R.id.tuesdayBreakTextView, R.id.wednesdayBreakTextView,
            R.id.thursdayBreakTextView, R.id.fridayBreakTextView, R.id.saturdayBreakTextView,
            R.id.sundayBreakTextView})
    List<TextView> breakTextViews;

    @BindString(R.string.store_info_title)
    String storeInfoTitle;
    /**
     * Shown in a day's hours view when that day's shift start equals its end.
     */
    @BindString(R.string.store_info_closed)
    String closedText;

    public static StoreInfoFragment newInstance() {
        return new StoreInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_info, container, false);
        ButterKnife.bind(this, view);
        initViews();
        // Sent on every view creation, so reopening the screen reloads the hours.
        getStoreInfo();
        return view;
    }

    private void initViews() {
        setPizzalinkToolbarFields(true, storeInfoTitle);
    }

    private void getStoreInfo() {
        DialogHelper.showLoadingDialog();
        // Only the store name is sent; unlike the profile and shipping requests, this call passes
        // no customer token.
        ApiService.apiInterface.getStoreInfo(SessionHelper.getSelectedStore().getStoreName()).enqueue(new Callback<ResponseObject<StoreInfoModel>>() {
            @Override
            public void onResponse(Call<ResponseObject<StoreInfoModel>> call, Response<ResponseObject<StoreInfoModel>> response) {
                DialogHelper.hideLoadingDialog();
                // isSuccessful is tested first, so the body is only read for a 2xx answer. Missing
                // data or a false success flag goes to ApiErrorUtils.
                if (response.isSuccessful() && response.body().getData() != null && response.body().isSuccess()) {
                    fillStoreInfo(response.body().getData());
                } else {
                    ApiErrorUtils.parseError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseObject<StoreInfoModel>> call, Throwable t) {
                DialogHelper.hideLoadingDialog();
                // With no usable response the fields keep their layout defaults and the generic
                // failure dialog is shown.
                DialogHelper.showFailedDialog();
            }
        });
    }

    private void fillStoreInfo(StoreInfoModel storeInfoModel) {
        storeNameTextView.setText(storeInfoModel.getName());
        storeAddressTextView.setText(storeInfoModel.getAddress());
        storePhoneTextView.setText(storeInfoModel.getTelephone());

        List<StoreWorkDayModel> workDays = getWorkDays(storeInfoModel);
        // workDays always has seven entries, since Arrays.asList gets seven getters, and this
        // matches the seven ids bound in each list.
        for (int i = 0; i < workDays.size(); i++) {
            StoreWorkDayModel workDay = workDays.get(i);
            // A day missing from the answer is shown with the same "00:00" times checkNull gives.
            if (workDay == null)
                workDay = new StoreWorkDayModel();
            // Runs before the comparisons below, which call equals on the start times.
            workDay.checkNull();
            // A shift that begins when it ends (checkNull's "00:00" – "00:00") is a closed day,
            // and a break that begins when it ends is no break.
            if (workDay.getShiftStartTime().equals(workDay.getShiftEndTime())) {
                // Example: start "10:00" and end "10:00" show closedText, while "11:00" and
                // "22:00" go through store_info_hours_format with the start first.
                hoursTextViews.get(i).setText(closedText);
            } else {
                hoursTextViews.get(i).setText(getString(R.string.store_info_hours_format,
                        workDay.getShiftStartTime(), workDay.getShiftEndTime()));
            }
            if (workDay.getBreakStartTime().equals(workDay.getBreakEndTime())) {
                // Each branch sets both text and visibility, so a view's state depends only on
                // this day's times.
                breakTextViews.get(i).setText("");
                breakTextViews.get(i).setVisibility(View.GONE);
            } else {
                // Example: a break from "14:00" to "17:00" is formatted with the start first, and
                // the view is made visible.
                breakTextViews.get(i).setText(getString(R.string.store_info_break_format,
                        workDay.getBreakStartTime(), workDay.getBreakEndTime()));
                breakTextViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    private List<StoreWorkDayModel> getWorkDays(StoreInfoModel storeInfoModel) {
        // The argument order must match the id order of both @BindViews lists, Monday first and
        // Sunday last. A day the model lacks stays in the list as a null entry, which
        // fillStoreInfo replaces.
        return Arrays.asList(storeInfoModel.getMonday(), storeInfoModel.getTuesday(),
                storeInfoModel.getWednesday(), storeInfoModel.getThursday(),
                storeInfoModel.getFriday(), storeInfoModel.getSaturday(),
                storeInfoModel.getSunday());
    }
}
