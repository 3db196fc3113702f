/*
 * Holds one feedback choice as four non-null strings: its id, description, display order and
 * rating. It cannot be changed after construction, and equality, hashing and the text form all use
 * all four fields.
 */
package feedback2;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackOption {
    private final String feedbackMasId;
    private final String masDesc;
    private final String displaySeq;
    private final String rating;

    /**
     * Parameter names match the JSON keys FeedbackParser reads; any null argument makes
     * checkNotNullParameter throw.
     */
    public FeedbackOption(String BBFeedBackMasId, String MasDesc, String DisplaySeq, String Rating) {
        Intrinsics.checkNotNullParameter(BBFeedBackMasId, "BBFeedBackMasId");
        Intrinsics.checkNotNullParameter(MasDesc, "MasDesc");
        Intrinsics.checkNotNullParameter(DisplaySeq, "DisplaySeq");
        Intrinsics.checkNotNullParameter(Rating, "Rating");
        this.feedbackMasId = BBFeedBackMasId;
        this.masDesc = MasDesc;
        this.displaySeq = DisplaySeq;
        this.rating = Rating;
    }

    public final String getFeedbackMasId() {
        return feedbackMasId;
    }

    public final String getMasDesc() {
        return masDesc;
    }

    /**
     * Two options are equal only when all four strings are equal, which keeps equals consistent
     * with hashCode.
     */
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof FeedbackOption)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.feedbackMasId, ((FeedbackOption)obj).feedbackMasId)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.masDesc, ((FeedbackOption)obj).masDesc)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.displaySeq, ((FeedbackOption)obj).displaySeq)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.rating, ((FeedbackOption)obj).rating)) {
            return false;
        }

        return true;
    }

    /**
     * 0x1F is 31; with field hashes a, b, c and d the result is ((a*31+b)*31+c)*31+d, wrapping on
     * int overflow, so equal options hash equally.
     */
    public int hashCode() {
        return ((this.feedbackMasId.hashCode() * 0x1F + this.masDesc.hashCode()) * 0x1F + this.displaySeq.hashCode()) * 0x1F + this.rating.hashCode();
    }

    /**
     * Labels use the JSON key names rather than the field names.
     */
    public String toString() {
        return "FeedbackOption(BBFeedBackMasId=" + this.feedbackMasId + ", MasDesc=" + this.masDesc + ", DisplaySeq=" + this.displaySeq + ", Rating=" + this.rating + ')';
    }
}
