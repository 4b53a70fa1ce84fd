/*
 * Maps server JSON for destination photos onto DestinationPhoto records, using the client-side
 * comparer base with the "photo" wrapper. instantiate supplies a blank record.
 */
package com.selvovia.oa.ws.parser;

import com.selvovia.core.ws.parser.AbstractClientSideComparer;
import com.selvovia.oa.model.DestinationPhoto;

import org.json.JSONObject;

public class DestinationPhotoComparer extends AbstractClientSideComparer<DestinationPhoto> {
    private static final String JSON_WRAPPER = "photo";
    private static final String TAG = "DestinationPhotoComparer";

    public DestinationPhotoComparer() {
        super(JSON_WRAPPER);
    }

    @Override
    public void mapJson(DestinationPhoto obj, JSONObject json) {
        // Each value comes from its snake_case key: sequence is read as an integer, and both
        // timestamps are read through getLongDate.
        obj.setSequence(getInteger(json, "sequence"));
        obj.setDescription(getString(json, "description"));
        obj.setPhotoPath(getString(json, "photo_path"));
        obj.setCaption(getString(json, "caption"));
        obj.setCreatedAt(getLongDate(json, "created_at"));
        obj.setUpdatedAt(getLongDate(json, "updated_at"));
    }

    @Override
    public DestinationPhoto instantiate() {
        return new DestinationPhoto();
    }
}
