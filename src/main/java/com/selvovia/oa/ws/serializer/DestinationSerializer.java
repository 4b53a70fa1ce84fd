/*
 * Singleton JSON mapper for Destination. Scalar fields are copied from the JSON, and the "photos"
 * array is then matched against the destination's current photos by DestinationPhotoComparer. The
 * list it returns replaces the destination's photos, and that list is what DestinationResponse
 * later reconciles. Outgoing JSON is delegated to IdSerializer.
 */
package com.selvovia.oa.ws.serializer;

import android.util.Log;

import com.selvovia.core.ws.serializer.AbstractJSONSerializer;
import com.selvovia.core.ws.serializer.IdSerializer;
import com.selvovia.oa.model.Destination;
import com.selvovia.oa.model.DestinationPhoto;
import com.selvovia.oa.ws.parser.DestinationPhotoComparer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationSerializer extends AbstractJSONSerializer<Destination> {
	private static final String TAG = "DestinationComparer";
	/**
	 * Key of the JSON array holding this destination's photos.
	 */
	private static final String PHOTOS_WRAPPER = "photos";
	private static final List<DestinationPhoto> EMPTY_PHOTO_LIST = new ArrayList<DestinationPhoto>(); // don't recreate this constantly.

	private static final DestinationSerializer INSTANCE = new DestinationSerializer();
	
	@Override
	protected Destination instantiate() {
		return new Destination();
	}
	
	private DestinationSerializer() {
		// Empty constructor
	}
	
	public static DestinationSerializer instance() {
		return INSTANCE;
	}
	
	@Override
	public JSONObject serialize(Destination obj) throws JSONException {
		return IdSerializer.instance().serialize(obj);
	}

	@Override
	protected void deserializeIntoObject(Destination obj, JSONObject json) throws JSONException {
		obj.setName(getString(json, "name"));
		obj.setMapName(getString(json, "map_name"));
		obj.setMapId(getLong(json, "map_id"));
		obj.setDistanceFromStart(getFloat(json, "distance_from_start"));
		// The JSON "summary" key feeds the description field.
		obj.setDescription(getString(json, "summary"));
		obj.setPhotoPath(getString(json, "photo_path"));
		obj.setCreatedAt(getLongDate(json, "created_at"));
		obj.setUpdatedAt(getLongDate(json, "updated_at"));
		
		// Unlike the scalar fields above, a failure here does not escape: it is logged and the
		// scalar fields already set are kept.
		try {
			DestinationPhotoComparer c = new DestinationPhotoComparer();
			// "photos" is read without a has check, so an absent array throws inside the try, is
			// logged, and the destination keeps its current photo list.
			List<DestinationPhoto> newPhotos = c.compareWith(json.getJSONArray(PHOTOS_WRAPPER),
				obj.isNew() ? EMPTY_PHOTO_LIST : obj.getDestinationPhotos());
			obj.setDestinationPhotos(newPhotos);
		} catch(Exception e) {
			Log.e(TAG, "ERROR occurred parsing photos for destination: " + obj.getName(), e);
		}
	}
}
