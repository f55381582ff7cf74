/*
 * Holds the member id passed in, which is empty when no id has been stored.
 */
package jp.gartador.hairbliss.data;

/**
 * The signed-in member. Sign-in is not part of this app: the id is the stored one.
 */
public class MemberInfo {

    private String memberId;

    public MemberInfo(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }
}
