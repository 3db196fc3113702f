/*
 * Builds a space-separated "name/version" description of dependencies. The set passed at
 * construction is formatted once and cached in baseInfo. The store's dependencies are formatted
 * again on every getInfo call and appended after it.
 */
package app.deps;

import java.util.Iterator;
import java.util.Set;

import w6.d_2;
import w6.e_2;
import w6.q_2;

public class DependencyInfo implements InfoProvider {
    private final String baseInfo;
    private final DependencyStore store;

    DependencyInfo(Set<Dependency> deps, DependencyStore store) {
        baseInfo = formatDependencies(deps);
        this.store = store;
    }

    public static d_2<InfoProvider> createComponent() {
        return d_2.c(InfoProvider.class)
                .b(q_2.k(Dependency.class))
                .f(c -> buildInstance(c))
                .d();
    }

    /**
     * The set comes from the container and the store from DependencyStore.getInstance(); both are
     * only reached through createComponent's factory lambda.
     */
    private static InfoProvider buildInstance(e_2 container) {
        return new DependencyInfo(container.d(Dependency.class), DependencyStore.getInstance());
    }

    // Joins the entries as "name/version", separated by spaces.
    private static String formatDependencies(Set<Dependency> deps) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Dependency> iterator = deps.iterator(); iterator.hasNext(); ) {
            Dependency dep = iterator.next();
            sb.append(dep.getName());
            sb.append('/');
            sb.append(dep.getVersion());
            // The separator goes only between entries, so there is no trailing space, and an empty
            // set yields "".
            if (iterator.hasNext()) sb.append(' ');
        }
        return sb.toString();
    }

    @Override
    public String getInfo() {
        // Returning the cached string alone keeps a trailing space off. For example, with baseInfo
        // "a/1 b/2" and store entry c/3 the result is "a/1 b/2 c/3".
        if (store.getDependencies().isEmpty()) {
            return baseInfo;
        }
        return baseInfo + ' ' + formatDependencies(store.getDependencies());
    }
}
