// Stand-in for Vault's EconomyResponse: the outcome of one transaction.
package net.milkbowl.vault.economy;

public class EconomyResponse {

    private final ResponseType type;

    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.type = type;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }

    public enum ResponseType {
        SUCCESS,
        FAILURE
    }
}
