/*
 * Builds a Retrofit instance rooted at Web.BASE_URL when constructed and keeps it in a
 * package-visible field.
 */
package tech.torvotec.neighborhood.api;

import retrofit2.Retrofit;
import tech.torvotec.neighborhood.utils.Web;

public class APIClient {
    Retrofit retrofit;

        public APIClient() {

            retrofit = new Retrofit.Builder().baseUrl(Web.BASE_URL)
                    .build();
        }

}
