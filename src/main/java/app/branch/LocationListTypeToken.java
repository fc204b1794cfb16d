package app.branch;

import com.lorlanix.models.LocationModel;

import java.util.ArrayList;

// Type token for deserializing the branch location list with Gson
public final class LocationListTypeToken extends com.google.gson.reflect.TypeToken < ArrayList < LocationModel > > {

}
