/*
 * No-op ServerRequestManager in which every request method has an empty body. That covers session
 * start and end, offers, offer clicks, device balance, currency redemption, history and CTA
 * offers. Each call returns at once, does nothing with its arguments and calls none of the
 * listeners or callbacks passed in. Only release does any work, and that work is the superclass's.
 */
package com.test;

import android.content.Context;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.communication.requests.EndSessionRequest;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.manager.OfferDownloadParams;

public class DummyServerRequestManager extends ServerRequestManager{
	@Override
	protected void handleEndSession(EndSessionRequest request) {
	}
	
	@Override
	public void createSession(W3iSDKResult listener, Integer connectionTry) {
	}

	@Override
	public void createSession(OnTaskCompletedListener listener, W3iSDKResult result, Integer connectionTry) {
	}

	public void createSession() {
	}

	@Override
	public void getQualifiedOffers(
			Context context,
			OfferDownloadParams params,
			ProcessCompleteListener listener) {
	}
	
	@Override
	public void getFeaturedOffer(Context context,
			OnTaskCompletedListener listener) {
	}
	
	@Override
	public void getFeaturedOffer(Context context) {
	}
	
	@Override
	public void getFeaturedOfferBanner() {
	}
	
	@Override
	public void getFeaturedOfferBanner(OnTaskCompletedListener listener) {
	}
	
	@Override
	public void saveOfferClick(Context context, OfferBasic offer,
			Integer presentationType, OnTaskCompletedListener listener) {
	}
	
	@Override
	public void saveOfferClick(Context context, OfferBasic offer,
			Integer presentationType) {
	}
	
	@Override
	public void actionTaken(String actionTakenURL, Context connectionObject,
			OnTaskCompletedListener listener) {
	}
	
	public void actionTaken(String actionTakenURL, Context connectionObject) {
	}
	
	public void endSession() {
	}

	@Override
	public void endSession(OnTaskCompletedListener listener, boolean prioritize) {
	}
	
	@Override
	public void getDeviceBalance(Context context,
			W3iListener listener, OnTaskCompletedListener existingListener,
			boolean priority) {
	}
	
	@Override
	public void getDeviceBalanceAndCache(Context context,
			ResponseListener callBack) {
	}
	
	@Override
	public void redeemCurrencyAndCache(Context context,
			GetDeviceBalanceResponseData balanceData, ResponseListener callBack) {
	}
	
	@Override
	public void getDeviceBalance(Context context,
			W3iListener listener, boolean priority) {
	}
	
	@Override
	public void redeemCurrency(GetDeviceBalanceResponseData balanceData,
			W3iListener listener, Context context,
			OnTaskCompletedListener existingListener, boolean priority) {
	}
	
	@Override
	public void redeemCurrency(GetDeviceBalanceResponseData balanceData,
			W3iListener listener, Context context, boolean priority) {
	}
	
	@Override
	public void getHistory(Context context, OnTaskCompletedListener listener) {
	}
	
	@Override
	public void getCTAOffers(long currentOfferID,
			OnGetCTAOffersCompletedListener listener) {
	}
	
	@Override
	public void ctaOfferClick(CTAOffer interstitial,
			OnTaskCompletedListener listener) {
	}
	
	@Override
	public void getMAAPFeaturedOffer(Context context) {
	}
	
	public void getMAAPFeatuedOffer(Context context,
			OnTaskCompletedListener listener) {
	}
	
	@Override
	public void maapSaveOfferClick(Context context, OfferBasic offer,
			Integer presentationType) {
	}
	
	@Override
	public void maapSaveOfferClick(Context context, OfferBasic offer,
			Integer presentationType, OnTaskCompletedListener listener) {
	}
	
	/**
	 * There is no request queue here, so this call has nothing to run.
	 */
	public void executePendingRequests() {
	}
	
	@Override
	public void release() {
		super.release();
	}
}
