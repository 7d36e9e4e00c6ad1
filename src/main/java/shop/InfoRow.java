package shop;

public class InfoRow {
}
