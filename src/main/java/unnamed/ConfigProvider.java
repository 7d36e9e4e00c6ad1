package unnamed;

class ConfigProvider {
}
