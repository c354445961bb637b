#!/usr/bin/env python3
"""Stand-in for the app's own server, which is not to be had.

It keeps wallpapers, ringtones, videos, categories, ratings, counts, feedback, uploads and the
about info in memory, seeded from stubs/data.json, answers every request method the app posts
(multipart form with "method", "page" and "api_key"), and serves the media files it lists.

    python3 stubs/server.py [PORT]     # PORT 0 takes a free port; default 8080

It prints "listening on http://127.0.0.1:PORT/" once it is ready.
"""
import email.parser
import email.policy
import json
import os
import sys
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 20
COUNTERS = {'get_single_wall': ('views', 'wallpaper'), 'get_single_ringtone': ('views', 'ringtone'),
            'get_download_wall': ('downloads', 'wallpaper'), 'get_ringtone_download_id': ('downloads', 'ringtone')}


class Store:
    def __init__(self, path):
        with open(path) as f:
            data = json.load(f)
        self.api_key = data['api_key']
        self.about = data['about']
        self.default_cover = data['default_cover']
        self.categories = data['categories']
        self.items = data['items']
        for item in self.items:
            item['device_ratings'] = {}
        self.feedback = []
        self.uploads = tempfile.mkdtemp(prefix='uploads-')
        self.lock = threading.Lock()

    def find(self, item_id):
        return next((i for i in self.items if i['id'] == item_id), None)

    def handle(self, form, files):
        if form.get('api_key') != self.api_key:
            return {'code': '-1', 'message': 'Invalid API key'}
        method = form.get('method', '')
        with self.lock:
            if method == 'get_list':
                return self.get_list(form)
            if method == 'get_categories':
                return ok(items=[c for c in self.categories if c['type'] == form.get('type')])
            if method == 'get_about':
                return ok(about=self.about)
            if method in COUNTERS:
                item = self.find(form.get('id'))
                key, kind = COUNTERS[method]
                if item is None or item['type'] != kind:
                    return {'code': '0', 'message': 'Not found'}
                item[key] = str(int(item[key]) + 1)
                return ok(items=[item])
            if method == 'get_rating':
                return self.rate(form)
            if method == 'get_feedback':
                if not all(form.get(k) for k in ('name', 'email', 'message')):
                    return {'code': '0', 'message': 'Name, email and message are needed'}
                self.feedback.append({k: form.get(k, '') for k in ('name', 'email', 'message')})
                return ok(message='Thank you for your feedback')
            if method == 'upload':
                return self.upload(form, files)
        return {'code': '0', 'message': 'Unknown method'}

    def get_list(self, form):
        found = [i for i in self.items if i['type'] == form.get('type')
                 and form.get('cat_id', i['cat_id']) == i['cat_id']
                 and form.get('search', '').lower() in i['title'].lower()]
        if form.get('sort') == 'popular':
            found.sort(key=lambda i: -int(i['views']))
        else:
            found.sort(key=lambda i: -int(i['id']))
        page = max(int(form.get('page', '1')), 1)
        return ok(items=found[(page - 1) * PAGE_SIZE:page * PAGE_SIZE])

    def rate(self, form):
        item = self.find(form.get('id'))
        if item is None or not form.get('device_id'):
            return {'code': '0', 'message': 'Not found'}
        item['device_ratings'][form['device_id']] = float(form.get('rating', '0'))
        return ok(message='Thank you for rating', rating=average(item))

    def upload(self, form, files):
        kind = form.get('type')
        upload = files.get('file' if kind == 'ringtone' else 'image')
        if kind not in ('wallpaper', 'video', 'ringtone') or not form.get('title') or upload is None:
            return {'code': '0', 'message': 'Title and file are needed'}
        item_id = str(max(int(i['id']) for i in self.items) + 1)
        name = item_id + '_' + os.path.basename(upload[0])
        with open(os.path.join(self.uploads, name), 'wb') as f:
            f.write(upload[1])
        path = 'uploads/' + name
        self.items.append({'id': item_id, 'type': kind, 'cat_id': form.get('cat_id', ''), 'title': form['title'],
                           'image': self.default_cover if kind == 'ringtone' else path,
                           'url': form.get('url', '') if kind == 'video' else path,
                           'uploader': form.get('name', 'Guest'), 'tags': '', 'views': '0', 'downloads': '0',
                           'duration': '', 'ratings': [], 'device_ratings': {}})
        return ok(message='Uploaded, thank you')


def average(item):
    ratings = item['ratings'] + list(item['device_ratings'].values())
    return '%.1f' % (sum(ratings) / len(ratings)) if ratings else '0'


def ok(message='', **fields):
    return dict(code='1', message=message, **fields)


class Handler(BaseHTTPRequestHandler):
    store = None

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        head = b'Content-Type: ' + self.headers.get('Content-Type', '').encode() + b'\r\n\r\n'
        form, files = {}, {}
        message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(head + body)
        if message.is_multipart():
            for part in message.iter_parts():
                name = part.get_param('name', header='content-disposition')
                if part.get_filename():
                    files[name] = (part.get_filename(), part.get_payload(decode=True))
                else:
                    form[name] = part.get_payload(decode=True).decode('utf-8')
        reply = self.store.handle(form, files)
        items = reply.get('items')
        if items and 'ratings' in items[0]:
            reply['items'] = [self.public(i) for i in items]
        self.send(200, 'application/json', json.dumps(reply).encode())

    def public(self, item):
        base = 'http://%s/' % self.headers['Host']
        shown = {k: item.get(k, '') for k in ('id', 'title', 'uploader', 'tags', 'views', 'downloads', 'duration')}
        shown['image'] = base + item['image']
        shown['url'] = item['url'] if '://' in item['url'] else base + item['url']
        shown['category_name'] = next((c['title'] for c in self.store.categories if c['id'] == item['cat_id']), '')
        shown['rate'] = average(item)
        return shown

    def do_GET(self):
        folder, _, name = self.path.lstrip('/').partition('/')
        root = {'media': os.path.join(HERE, 'media'), 'uploads': self.store.uploads}.get(folder)
        path = os.path.join(root, os.path.basename(name)) if root else None
        if path is None or not os.path.isfile(path):
            self.send(404, 'text/plain', b'not found')
            return
        with open(path, 'rb') as f:
            self.send(200, 'application/octet-stream', f.read())

    def send(self, status, content_type, data):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


def main():
    Handler.store = Store(os.path.join(HERE, 'data.json'))
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print('listening on http://127.0.0.1:%d/' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
