package unnamed;

class UrlResolver {
}
