package net.elnelix.dexpress.delivery.service;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Retrofit calls that return Response block until the server answers, so they must run off the UI
 * thread.
 */
public interface Service {

    @FormUrlEncoded
    @POST("/livreur/login") //  Authentification d'un livreur
    Response login(
            @Field("idlivreur") String idlivreur,
            @Field("phone") String phone);

    @FormUrlEncoded
    @POST("/livreur/order/list") //  Récupération de ma liste de courses dispo
    Response getLivraisons(
            @Field("idlivreur") String idlivreur);

    @PUT("/livreur/order/validate/{id}") //  Accepter une course
    Response validate(
            @Path("id") String id);

    @PUT("/livreur/order/reject/{id}") //  Refuser une course
    Response reject(
            @Path("id") String id);

    @PUT("/livreur/order/follow/{id}") //  Mettre en cours la livraison
    Response follow(
            @Path("id") String id);

    @PUT("/livreur/order/undeliver/{id}") //  Annuler la livraison d'une course
    Response undeliver(
            @Path("id") String id);

    @GET("/version/current") //  Retourner la version courante de l'application
    Response getCurrentAppVersion();

}
