/*
 * Carries one mutation as a safe-parcelable: things to index, IDs and URIs to delete, options, a
 * tag and a package name, plus a version number. The constructor normalises the version, and
 * writeToParcel writes each field under the same ID that the constructor parameters declare, so
 * the creator can match them up.
 */
package app.indexing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.firebase.appindexing.internal.Thing;

@SafeParcelable.Class(creator = "MutateRequestCreator")
@SafeParcelable.Reserved({4})
public final class MutateRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MutateRequest> CREATOR = new MutateRequestCreator();
    @SafeParcelable.Field(id = 1)
    public final int version;
    @SafeParcelable.Field(id = 2)
    public final Thing[] things;
    @SafeParcelable.Field(id = 3)
    public final String[] deleteIds;
    @SafeParcelable.Field(id = 5)
    public final String[] deleteUris;
    @SafeParcelable.Field(id = 6)
    public final AppLog options;
    @SafeParcelable.Field(id = 7)
    public final String tag;
    @SafeParcelable.Field(id = 8)
    public final String packageName;

    // Only versions 0 to 4, 6 and 7 are kept, so 3 stays 3 while 5, 8 or -1 become 0.
    @SafeParcelable.Constructor
    MutateRequest(@SafeParcelable.Param(id = 1) int i, @SafeParcelable.Param(id = 2) Thing[] thingArr, @SafeParcelable.Param(id = 3) String[] strArr, @SafeParcelable.Param(id = 5) String[] strArr2, @SafeParcelable.Param(id = 6) AppLog AppLog, @SafeParcelable.Param(id = 7) String str, @SafeParcelable.Param(id = 8) String str2) {
        // Unsupported values fall back to 0
        this.version = (i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 6 || i == 7) ? i : 0;
        // The arrays are stored as given, so later changes the caller makes to them show through
        // here.
        this.things = thingArr;
        this.deleteIds = strArr;
        this.deleteUris = strArr2;
        this.options = AppLog;
        this.tag = str;
        this.packageName = str2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // ID 4 is reserved and never written. With writeNull false, null fields are left out
        // instead of being written as explicit nulls, so a reader sees them as absent.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeTypedArray(parcel, 2, this.things, i, false);
        SafeParcelWriter.writeStringArray(parcel, 3, this.deleteIds, false);
        SafeParcelWriter.writeStringArray(parcel, 5, this.deleteUris, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.options, i, false);
        SafeParcelWriter.writeString(parcel, 7, this.tag, false);
        SafeParcelWriter.writeString(parcel, 8, this.packageName, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
