/*
 * Declares the server calls as a Retrofit interface: GET calls send their arguments as query
 * parameters and POST calls send them as form fields. Gson turns the JSON answers into the model
 * types. A null query argument is left out of the URL. A list argument becomes one repeated
 * parameter per element.
 */
package api;

import app.model.Category;
import app.model.SubtitleFile;
import com.rallafen.app.entity.LabeledValue;
import model.Actor;
import model.HomeResponse;
import model.ListItem;
import model.RemoteItem;
import model.SearchResponse;
import models.Comment;
import models.ContactResponse;
import models.Keyword;
import models.Season;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

/** The calls the app makes to its server (paths relative to {@code Constants.BASE_URL}). */
public interface ApiService {

    /**
     * q carries the typed search text; the answer has its own response type rather than a plain
     * list.
     */
    @GET("api/search")
    Call<SearchResponse> search(@Query("q") String query);

    /**
     * Takes no arguments; everything the home screen needs comes back in one HomeResponse.
     */
    @GET("api/home")
    Call<HomeResponse> getHome();

    /** order: a list order ("carousel", "moviehot", ...) or "genre"/"keyword"/"country"/"actor" with genre the id. */
    @GET("api/posters")
    Call<List<ListItem>> getPostersByGenre(@Query("genre") Integer genre, @Query("filter") Integer filter,
                                           @Query("order") String order, @Query("page") Integer page);

    /**
     * Each entry of genres and countries is sent as its own genres= or countries= parameter.
     * Passing null for any filter leaves that filter out of the query.
     */
    @GET("api/search/advanced")
    Call<List<ListItem>> advancedSearch(@Query("type") String type, @Query("genres") ArrayList<String> genres,
                                        @Query("countries") ArrayList<String> countries, @Query("minRank") String minRank,
                                        @Query("publishFrom") String publishFrom, @Query("publishTo") String publishTo,
                                        @Query("dubbed") String dubbed, @Query("softSub") String softSub,
                                        @Query("order") String order, @Query("page") Integer page);

    /**
     * Pages a category's posters; filter and page are sent exactly as given.
     */
    @GET("api/posters/category")
    Call<List<ListItem>> getPostersByCategory(@Query("category") Integer category, @Query("filter") Integer filter,
                                              @Query("page") Integer page);

    /**
     * Answers an array rather than a list; each element maps y to the value and x to the label.
     */
    @GET("api/countries")
    Call<LabeledValue[]> getCountries();

    /**
     * page and query may be null, in which case they are not sent.
     */
    @GET("api/actors")
    Call<List<Actor>> getActors(@Query("page") Integer page, @Query("query") String query);

    /**
     * The cast, keywords, related, seasons and comments calls all select their content by the
     * poster id.
     */
    @GET("api/cast")
    Call<List<Actor>> getCast(@Query("poster") Integer poster);

    @GET("api/keywords")
    Call<List<Keyword>> getKeywords(@Query("poster") Integer poster);

    @GET("api/related")
    Call<List<ListItem>> getRelated(@Query("poster") Integer poster);

    @GET("api/seasons")
    Call<List<Season>> getSeasons(@Query("poster") Integer poster);

    @GET("api/comments")
    Call<List<Comment>> getComments(@Query("poster") Integer poster);

    /** content: the comment text as Base64 of its UTF-8 bytes. */
    @FormUrlEncoded
    @POST("api/comments")
    Call<ContactResponse> addComment(@Field("user") String user, @Field("token") String token,
                                     @Field("poster") Integer poster, @Field("content") String content);

    /** Answers the poster's new share count. */
    @FormUrlEncoded
    @POST("api/share")
    Call<Integer> addShare(@Field("poster") Integer poster);

    @FormUrlEncoded
    @POST("api/support")
    Call<ContactResponse> sendSupportMessage(@Field("email") String email, @Field("name") String name,
                                             @Field("message") String message);

    /**
     * subtitle is sent as a string query value, and the answer lists the files that match it.
     */
    @GET("api/subtitles")
    Call<List<SubtitleFile>> getSubtitles(@Query("subtitle") String subtitle);

    /**
     * Each id becomes a separate ids= parameter, for example ids=3&ids=7 for the list [3, 7].
     */
    @GET("api/posters/ids")
    Call<List<ListItem>> getItemsByIds(@Query("ids") List<Integer> ids, @Query("filter") Integer filter);

    /** ids: four strings per downloaded file, in order: poster id, episode id, source id, file name. */
    @FormUrlEncoded
    @POST("api/items")
    Call<List<RemoteItem>> fetchItems(@Field("ids") List<String> ids);
}
