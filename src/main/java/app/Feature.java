package app;

public enum Feature {
}
