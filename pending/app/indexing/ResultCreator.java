/*
 * Decodes a safe-parcel stream of five fields (a boolean, an int, a string and two bundles) and
 * passes them to the b_2 constructor in ID order. Field headers are read until the end position
 * taken from the object header, unknown IDs are skipped, and missing fields keep false, 0 or null.
 */
package app.indexing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        boolean z = false;
        int i = 0;
        String str = null;
        Bundle bundle = null;
        Bundle bundle2 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                z = SafeParcelReader.readBoolean(parcel, readHeader);
            } else if (fieldId == 2) {
                i = SafeParcelReader.readInt(parcel, readHeader);
            } else if (fieldId == 3) {
                str = SafeParcelReader.createString(parcel, readHeader);
            } else if (fieldId == 4) {
                bundle = SafeParcelReader.createBundle(parcel, readHeader);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                bundle2 = SafeParcelReader.createBundle(parcel, readHeader);
            }
        }
        // Fails the read if the loop did not stop exactly at the declared end of the object.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new com.google.firebase.appindexing.internal.b_2(z, i, str, bundle, bundle2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new com.google.firebase.appindexing.internal.b_2[i];
    }
}
