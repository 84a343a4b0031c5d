package api;

public class ApiService extends ApiClient {
}
