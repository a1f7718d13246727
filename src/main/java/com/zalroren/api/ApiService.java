package com.zalroren.api;

import com.google.gson.JsonObject;
import com.zalroren.Cac_Complaints.ComplaintListResponse;
import com.zalroren.Summary.SummaryResponse;
import com.zalroren.View_images.ImageListResponse;
import com.zalroren.aqicalendar.AqiFilterResponse;
import com.zalroren.aqicalendar.CalendarResponse;
import com.zalroren.complaintdetails.ComplaintHistory;
import com.zalroren.trackcomplaints.ComplaintList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server calls made by the screens. Paths are relative, so each keeps the path of the base
 * URL it is created with (see ApiClientFactory).
 */
public interface ApiService {

    /** Live AQI snapshot of the cities and stations of {station_type, state}. */
    @POST("aqi/stations")
    Call<JsonObject> getStations(@Body JsonObject body);

    /** Noise stations of {statename} with their day and night levels. */
    @POST("noise/stations")
    Call<JsonObject> getStateStations(@Body JsonObject body);

    /** Hourly pollutant values of one station, for the bar charts. */
    @GET("aqi/station/hourly")
    Call<JsonObject> getStationData(@Query("station_id") String stationId);

    /** Same snapshot as getStations, for the stations map. */
    @POST("aqi/station-data")
    Call<JsonObject> getStationData(@Body JsonObject body);

    /** Same snapshot as getStations, for the city list. */
    @POST("aqi/cities")
    Call<JsonObject> getCityAqiData(@Body JsonObject body);

    /** AQI, prominent pollutant and min/avg/max of each pollutant of one station. */
    @GET("aqi/station/details")
    Call<JsonObject> getStationDetails(@Query("station_id") String stationId);

    /** {url} of the AQI bulletin. */
    @GET("bulletin")
    Call<JsonObject> getReportUrl();

    @POST("official/login")
    Call<UserProfile> login(@Body JsonObject body);

    @POST("user/register")
    Call<JsonObject> registerUser(@Body JsonObject body);

    /** States, cities and stations of a station type, for the calendar's filters. */
    @POST("calendar/stations")
    Call<AqiFilterResponse> getStationList(@Body JsonObject body);

    /** Daily AQI of one station over a year. */
    @POST("calendar/daily")
    Call<CalendarResponse> getCalendarData(@Body JsonObject body);

    @POST("complaints/comment")
    Call<JsonObject> addComplaintComment(@Body JsonObject body);

    @POST("complaints/details")
    Call<com.zalroren.complaintdetails.ComplaintResponse> getComplaintDetails(@Body JsonObject body);

    /** A user's complaints, or a district's for an official. */
    @POST("complaints/track")
    Call<ComplaintList> fetchComplaints(@Body JsonObject body);

    @POST("complaints/images")
    Call<ImageListResponse> getImageDetails(@Body JsonObject body);

    @POST("complaints/nearby")
    Call<com.zalroren.nearbycomplaints.ComplaintResponse> fetchNearbyComplaints(@Body JsonObject body);

    @POST("complaints/nearby/map")
    Call<com.zalroren.nearbycomplaints.ComplaintResponse> getNearbyComplaints(@Body JsonObject body);

    @POST("official/daily-report")
    Call<SummaryResponse> fetchDailyReport(@Body JsonObject body);

    @POST("official/complaint-history")
    Call<ComplaintHistory> getComplaintHistory(@Body JsonObject body);

    @POST("official/complaint-action")
    Call<JsonObject> updateComplaintAction(@Body JsonObject body);

    /** Complaints of an official's constituency, date range and category. */
    @POST("official/complaints")
    Call<ComplaintListResponse> getOfficialComplaints(@Body JsonObject body);

    /** Sends the score card link {url} to {email_id}. */
    @POST("official/scorecard/share")
    Call<JsonObject> shareScoreCard(@Body JsonObject body);

    /** {url} of the score card report for a date range. */
    @POST("official/scorecard")
    Call<JsonObject> getScoreCardUrl(@Body JsonObject body);

    /** The AQI dispersion map image; an empty date asks for the latest. */
    @GET("aqi/dispersion")
    Call<ResponseBody> getDispersionImage(@Query("date") String date);

    /** Category, state and district lists of the public complaint form, for {state}. */
    @POST("lookup")
    Call<com.zalroren.Reportissue.LookupResponse> getLookupData(@Body JsonObject body);

    /** Lodges a public complaint; answers {message}. */
    @POST("addComplaint")
    Call<JsonObject> addComplaint(@Body JsonObject body);

    /** Address components of {latitude, longitude}, geocoding-style. */
    @POST("geocode")
    Call<com.zalroren.Reportissue.GeocodeResponse> getAddress(@Body JsonObject body);
}
