/*
 * Plain data holder for one entry parsed by BrandParser; every field has a setter, and all except
 * languageId have getters.
 */
package app.brand.data;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Setter
public final class Brand {
    @Getter
    private String language;
    private String languageId;
    @Getter
    private String langCode;
    @Getter
    private String displayLanguage;
    @Getter
    private String langAppIconUrl;
    @Getter
    private boolean selected;
}
