/*
 * Computes a value from one stored target when invoke is called, with the action code choosing
 * both the target's type and the computation. Codes 0 to 3 and 6 to 7 forward to a single static
 * call. Code 4 resolves the first element of a list. Code 5 builds the list of type-parameter
 * descriptors for a generated descriptor.
 */
package app.dispatch2;

import items.ListItem;
import serialization.DescriptorArrays;
import serialization.GeneratedDescriptor;
import serialization.GeneratedSerializer;
import serializers.Serializer;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.google.firebase.sessions.UuidGenerator;
import com.inmobi.media.Lc;
import com.inmobi.media.Sn;
import com.inmobi.media.ci;
import com.inmobi.media.l1_2;

import java.util.ArrayList;
import java.util.List;

import functions.ValueProvider;

public final class MultiValueSupplier implements ValueProvider {
    public final int action;
    public final Object target;

    public MultiValueSupplier(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        ArrayList arrayList;
        switch (this.action) {
            case 0:
                return Lc.b((Lc) this.target);
            case 1:
                return Sn.b((Sn) this.target);
            case 2:
                return ci.b((ci) this.target);
            case 3:
                return l1_2.d((l1_2) this.target);
            case 4:
                // Only the first element is read; an empty list throws IndexOutOfBoundsException.
                return ((ListItem) ((List) this.target).get(0)).resolve();
            case 5:
                GeneratedSerializer serializer = ((GeneratedDescriptor) this.target).serializer;
                Serializer[] typeSerializers;
                // A missing serializer and a null type-parameter array both yield a null list
                // rather than an empty one.
                if (serializer == null || (typeSerializers = serializer.typeParametersSerializers()) == null) {
                    arrayList = null;
                } else {
                    // The list is sized to the array and filled in order, so a serializer with two
                    // type parameters gives a two-element list of their descriptors.
                    arrayList = new ArrayList(typeSerializers.length);
                    for (Serializer typeSerializer : typeSerializers) {
                        arrayList.add(typeSerializer.getDescriptor());
                    }
                }
                // a null list is passed on as is
                return DescriptorArrays.fromList(arrayList);
            case 6:
                return FirebaseSessionsComponent.MainModule.Companion.b((Context) this.target);
            // Reached for action 7 and every code outside 0 to 6, with the target treated as a
            // UuidGenerator.
            default:
                return ProcessDataManagerImpl.c((UuidGenerator) this.target);
        }
    }
}
