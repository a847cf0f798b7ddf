package net.elnelix.dexpress.delivery.data;

import java.util.List;

/**
 * Server answer to the delivery list request.
 */
public class ResponseLivraisons {

    private boolean error;
    private List<Livraison> livraisons;

    public boolean getError() {
        return error;
    }

    public List<Livraison> getLivraisons() {
        return livraisons;
    }
}
